// Stand-in for InfiniteIndicator's OnSliderClickListener (the banner library is served by no
// registry): told when a banner page is tapped.
package cn.lightsky.infiniteindicator.b;

public interface f {
    void a(a_2 slider);
}
