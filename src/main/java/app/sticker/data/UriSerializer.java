/*
 * Writes a Uri as a JSON string holding its text form; because String.valueOf is used, a null
 * value becomes the string "null".
 */
package app.sticker.data;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class UriSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(Object uri, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(String.valueOf((Uri) uri));
    }
}
