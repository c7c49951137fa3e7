/*
 * Turns a JSON object string whose entries are keyed "0", "1" and so on into a list of objects of
 * e's runtime class, filled by JsonHelper. Keys that are not all digits are skipped. Order follows
 * the JSONObject's key iteration. A parse error, or a null e, is printed and the items collected
 * so far are returned. Empty input gives an empty list.
 */
package com.example.haoyunhl.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回有E模板的值
 */
public class MapToArray<E> {

    public List<E> stringToList(String str, E e) {
        List<E> target = new ArrayList<E>();
        if (!StringHelper.IsEmpty(str)) {
            JSONObject json;
            try {
                json = new JSONObject(str);
                Iterator<String> iter = json.keys();
                while (iter.hasNext()) {
                    String k = iter.next();
                    Pattern p = Pattern.compile("^\\d+$");
                    if (Pattern.matches(p.toString(), k)) {
                        target.add((E) JsonHelper.fromJsonToJava(
                                json.getJSONObject(k), e.getClass()));
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
        return target;
    }
}
