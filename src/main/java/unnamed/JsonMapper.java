package unnamed;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/**
 * Turns the app's models (plain classes with public fields) into JSON text and back.
 */
public class JsonMapper {

    private static final Gson GSON = new Gson();

    public String toJson(Object value) {
        return GSON.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
