/*
 * Loads a flat JSON object from the app asset adjustevent.json when the class is first
 * initialized. Each key/value pair becomes a name/value entry in the shared static events list.
 * readAsset supplies the text to the static initializer, so PaySdk must already hold a context
 * before anything touches this class.
 */
package com.zenvono.pay.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zenvono.pay.PaySdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AdjustEvent {

    private String name;

    private String value;

    /**
     * Public and mutable, so any caller can read or change it; the static block fills it once,
     * when the class initializes.
     */
    public static List<AdjustEvent> events = new ArrayList<>();

    AdjustEvent(String key,String value){

        this.name = key;

        this.value = value;

    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Appends lines with no separator, so the file's newlines are dropped. Any read error returns
     * an empty string, which the static block treats as having no events.
     */
    private static String readAsset(String fileName){

        StringBuilder json = new StringBuilder();

        AssetManager assetManager = PaySdk.getContext().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {

            String line;
            while ((line = bf.readLine()) != null ){
                json.append(line);
            }

        }catch (IOException e){
            e.printStackTrace();
            return "";
        }

        return json.toString();

    }

    static {
        if(events==null){
            events = new ArrayList<>();
        }
        events.clear();
        String json = readAsset("adjustevent.json");

        if(!TextUtils.isEmpty(json)){
            try {
                // Malformed JSON throws here and the catch leaves the list empty. An error during
                // the loop keeps the entries that were already added.
                JSONObject obj = new JSONObject(json);

                Iterator<String> iterator = obj.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    String value = obj.getString(key);
                    events.add(new AdjustEvent(key,value));
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
