package app.json;

import h7.p_2;
import h7.r_2;

import j7.d_2;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import p7.b_2;

import y6.l_2;
import y6.q_2;

public abstract class BaseJsonConverter<T extends l_2> implements p7.a_2<T> {
    Class<? extends l_2> type;
    Charset charset;
    public BaseJsonConverter(Class<? extends T> type) {
        this.type = type;
    }

    @Override
    public String a() {
        return "application/json";
    }
    /**
     * Parses the response body as JSON and returns it only if it passes both checks below.
     */
    private l_2 parseJson(final String charset, p_2 data) throws UnsupportedEncodingException {
        q_2 parser = new q_2();
        InputStreamReader isr;
        q7.a_2 wrapper = new q7.a_2(data);
        // A charset set on this converter wins over the one the response declares. With neither,
        // the platform default is used.
        if (this.charset != null) {
            isr = new InputStreamReader(wrapper, this.charset);
        }
        else if (charset != null) {
            isr = new InputStreamReader(wrapper, charset);
        }
        else {
            isr = new InputStreamReader(wrapper);
        }

        l_2 result = parser.a(new e7.a_2(isr));
        // Results for which g() or i() is true are rejected before the type check runs.
        if (result.g() || result.i())
            throw new y6.p_2("unable to parse json");
        // The check goes against the class given to the constructor, so a subclass must pass a
        // type its JSON actually produces.
        if (!type.isInstance(result))
            throw new ClassCastException(result.getClass().getCanonicalName() + " can not be casted to " + type.getCanonicalName());
        return result;
    }

    @Override
    public d_2<T> b(r_2 response) {
        // The charset is read once, outside the lambda, and captured for the deferred parse.
        final String charset = response.i();
        return new b_2()
                .b(response)
                .f(r -> parseJson(charset, r));
    }

    @Override
    public Type getType() {
        // This is the same class used for the isInstance check in parseJson.
        return type;
    }
}
