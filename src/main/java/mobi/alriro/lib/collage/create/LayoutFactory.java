package mobi.alriro.lib.collage.create;

import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.collage.PuzzleExtras;
import mobi.alriro.lib.collage.core.ImageLayout;

/**
 * Reads a template: {"name", "cells": [[left, top, right, bottom], ...] as fractions of the
 * collage, "bg": a BgImageManager name (optional), "shadow": the default shadow (optional)}.
 */
public class LayoutFactory {

    public void buildLayouts(JSONObject json, LayoutBuilder builder) {
        JSONArray cells = json.optJSONArray("cells");
        List<ImageLayout> layouts = new ArrayList<ImageLayout>();
        for (int i = 0; i < cells.length(); i++) {
            JSONArray c = cells.optJSONArray(i);
            layouts.add(new ImageLayout(new RectF((float) c.optDouble(0), (float) c.optDouble(1),
                    (float) c.optDouble(2), (float) c.optDouble(3))));
        }
        builder.build(json.optString("name"), layouts,
                new PuzzleExtras(json.optString("bg", null), json.optBoolean("shadow")));
    }
}
