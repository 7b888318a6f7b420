/*
 * Prefix search over landmark names kept in a double-array trie file, landmark.dt, read through
 * DictionaryReader, with LandmarkParser decoding entries. With a null state, search follows the
 * key through the trie to the prefix's node and sets up a new SearchState. With an existing state,
 * it calls collectWords again from that state's node. The words found are resolved to Landmark
 * objects, tagged with their word and moved into state.pending.
 */
package com.dorvoza.data;

import com.dorvoza.model.Landmark;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.data.DictionaryReader;
import com.dorvoza.util.data.SearchState;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class LandmarkSearcher {

    private static volatile LandmarkSearcher instance;
    private DictionaryReader trie;
    public static final String TAG = LandmarkSearcher.class.getName();

    private LandmarkSearcher() {
        File file = AppUtils.getSourceFile("landmark.dt");
        if (file != null) {
            trie = DictionaryReader.open(file, new LandmarkParser(this));
        }
    }

    public static LandmarkSearcher getInstance() {
        if (instance == null) {
            synchronized (LandmarkSearcher.class) {
                if (instance == null) {
                    instance = new LandmarkSearcher();
                }
            }
        }
        return instance;
    }

    public final SearchState search(String key, SearchState state) {
        DictionaryReader _ref = trie;

        walk: {
            if (state == null) {
                state = new SearchState(_ref);
                state.limit = 10;
                int[] keys = new int[key.length()];
                // Each character of key becomes the trie's code for it. A code of 0 ends the
                // search with a null state.
                _ref.mapChars(key, keys);

                // follow the key through the double-array trie
                int index = 1;
                for (int i = 0; i < keys.length; i++) {
                    int charKey = keys[i];
                    if (charKey == 0) {
                        state = null;
                        break;
                    }
                    // The child position is the code plus the parent's base, and it is valid only
                    // if its check entry names the parent. For example, base 40 at node 1 and code
                    // 5 give position 45, which must have check 1.
                    int npos = charKey + _ref.readBase(index);

                    if (_ref.readCheck(npos) != index) {
                        state = null;
                        break;
                    }

                    // a negative base points to the stored tail of a single word
                    if (_ref.readBase(npos) < 0) {
                        // The rest of the key must be a prefix of the stored tail. The single
                        // result is the consumed part of the key plus the whole tail.
                        String value = key.substring(i + 1);
                        if (_ref.readString(-_ref.readBase(npos))
                                .startsWith(value)) {
                            state.results = new ArrayList(1);
                            state.results.add(key.substring(0, i + 1)
                                    + _ref.readString(-_ref.readBase(npos)));
                            state.pending = new ArrayList();
                            state.truncated = true;
                        } else {
                            state = null;
                        }
                        // Leaves the labelled block, skipping collection because the only result
                        // is already known.
                        break walk;
                    }
                    index = npos;
                }

                // The new state keeps the prefix's node as index, with a stack that starts at 1,
                // for collectWords to walk from.
                if (state != null) {
                    state.results = new ArrayList<String>();
                    state.stack = new ArrayList<Integer>();
                    state.pending = new ArrayList();
                    state.index = index;
                    state.stack.add(Integer.valueOf(1));
                }

            }

            if (state != null) {
                // An empty stack leaves nothing to collect, so the state is only marked truncated.
                if (state.stack.size() == 0) {
                    state.truncated = true;
                } else {
                    state.complete = false;
                    _ref.collectWords(state.index, 0, key, 0, state);
                }

            }
        }

        // results is cleared after its words are resolved, so a later call on the same state
        // resolves only new words, while pending keeps growing.
        if (state != null) {
            for (Iterator iterator = state.results.iterator(); iterator
                    .hasNext();) {
                String w = (String) iterator.next();

                Landmark landmark = (Landmark) trie.lookup(w);
                landmark.key = w;
                state.pending.add(landmark);
            }

            state.results.clear();
        }
        // A null return means the key did not match any path in the trie.
        return state;
    }
}
