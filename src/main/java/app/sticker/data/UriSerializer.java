package app.sticker.data;

import android.net.Uri;

import c.f.c.q;
import c.f.c.v;
import c.f.c.w;
import c.f.c.x;

import java.lang.reflect.Type;

public final class UriSerializer implements x {

    @Override
    public q a(Object uri, Type type, w jsonSerializationContext) {
        // Writes the Uri's toString text; a null uri gives "null".
        return new v(String.valueOf((Uri) uri));
    }
}
