package app.sticker.data;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class UriDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        try {
            // Splits the JSON text on double quotes and joins the parts again, dropping the quotes
            String json = String.valueOf(jsonElement);
            List delimiters = Arrays.asList(new String[] {"\""});
            int count = 0;
            // Splitting a quoted string on the quote, with no limit, gives an empty part at each
            // end, and appending those parts adds nothing.
            List<String> parts = StringsKt.split(json, (String[]) delimiters.toArray(new String[0]), false, 0);
            StringBuilder builder = new StringBuilder();
            builder.append("");
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                Object part = iterator.next();
                boolean isCharSequence = true;
                if (++count > 1) {
                    builder.append("");
                }
                if (part != null) {
                    isCharSequence = part instanceof CharSequence;
                }
                if (isCharSequence) {
                    builder.append((CharSequence) part);
                } else if (part instanceof Character) {
                    builder.append(((Character) part).charValue());
                } else {
                    builder.append(String.valueOf(part));
                }
            }
            builder.append("");
            return Uri.parse(builder.toString());
        } catch (Throwable throwable) {
            // Any failure is rethrown unchanged, checked exceptions included, through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast lets any Throwable escape without being declared; the RuntimeException
     * return type exists only so that callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
