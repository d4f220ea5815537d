package mobi.alriro.collagemaker.resource;

import org.json.JSONObject;

/**
 * A collage template as read from the assets: its name and its JSON (see LayoutFactory).
 */
public class PuzzleRes {
    private final JSONObject jsonObject;

    public PuzzleRes(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getName() {
        return jsonObject.optString("name");
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
