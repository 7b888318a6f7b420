/*
 * RecordParser that turns a station JSON record into a Shipment through JsonParser.parseStation.
 * When parsing throws it returns null instead of propagating the error.
 */
package com.dorvoza.data;

import com.dorvoza.model.Shipment;
import com.dorvoza.util.json.JsonParser;

import org.json.JSONObject;

final class ServiceParser  implements RecordParser
{
    public final Object parse(JSONObject json)
    {
        return parseService(json);
    }

    private static Shipment parseService(JSONObject obj)
    {
        Shipment result;
        try
        {
            result = JsonParser.parseStation(obj);
        }
        catch(Exception ex)
        {
            String tag = LngSource.TAG;
            result = null;
        }
        return result;
    }
}
