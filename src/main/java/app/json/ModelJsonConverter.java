package app.json;

import com.google.gson.JsonObject;

/**
 * Binds the generic converter to JsonObject, so every parsed result must be an instance of it.
 */
public class ModelJsonConverter extends BaseJsonConverter<JsonObject> {
    public ModelJsonConverter() {
        super(JsonObject.class);
    }
}
