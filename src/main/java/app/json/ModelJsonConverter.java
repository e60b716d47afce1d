package app.json;

import y6.o_2;

/**
 * Binds the generic converter to o_2, so every parsed result must be an instance of it.
 */
public class ModelJsonConverter extends BaseJsonConverter<o_2> {
    public ModelJsonConverter() {
        super(o_2.class);
    }
}
