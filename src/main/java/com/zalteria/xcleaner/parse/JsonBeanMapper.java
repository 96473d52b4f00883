/*
 * Maps org.json objects onto beans by reflection. Each mapping entry pairs a JSON key with a
 * one-argument setter, and the simple name of the setter's parameter type picks the JSONObject
 * getter that feeds it. parseObject and parseArray use setField, where a List setter gets a list
 * parsed from the "data" array. parseObjectWithList and parseArrayOfObjects use setFieldWithList,
 * where a List setter instead receives a list the caller built. A failure on one field or element
 * is printed and skipped, so a result can come back partly filled.
 */
package com.zalteria.xcleaner.parse;

import com.zalteria.xcleaner.utils.CommonUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBeanMapper {

    private JsonBeanMapper(){

    }

    public static final String DATA_KEY = "data";
    public static final String WO_STORE_TYPE = "WOSTORE";
    public static final String RANKING_LIST_TYPE = "RANKINGLIST";

    /**
     * Needs a public no-argument constructor; a null class, or one whose instantiation throws,
     * yields null, which both object parsers return as their result.
     */
    @SuppressWarnings("rawtypes")
    private static <T> T createInstance(Class<T> obClass) {
        T t = null;

        try {
            if(obClass != null){
                t = (T) obClass.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;

    }

    /**
     * Returns null for a null object or a class that cannot be instantiated; with a null or empty
     * mapping it returns a bean with no fields set. Each setter runs on its own, in the map's
     * iteration order.
     */
    public static <T>T parseObject(JSONObject obj,Class<T> beanClass,
                                                  Class<?> containerBeanClass, Map<String, Method> mapping) {
        if (obj == null)
            return null;

        T t = createInstance(beanClass);

        if(t == null){
            return null;
        }

        if (mapping != null && !mapping.isEmpty()) {
            Set<Entry<String, Method>> entrys = mapping.entrySet();
            Iterator<Entry<String, Method>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Entry<String, Method> entry = iterator.next();
                setField(entry.getKey(), entry.getValue(), t, obj,
                        containerBeanClass);
            }

        }

        return t;
    }

    /**
     * Same flow as parseObject, except that List setters receive nestListValue as given.
     */
    public static <T>T parseObjectWithList(JSONObject obj,
                                                              Class<T> objectBeanClass,
                                                              Map<String, Method> objectMapping,
                                                              List<?> nestListValue) {
        if (obj == null)
            return null;

        T t = createInstance(objectBeanClass);

        if(t == null){
            return null;
        }

        if (objectMapping != null && !objectMapping.isEmpty()) {
            Set<Entry<String, Method>> entrys = objectMapping.entrySet();
            Iterator<Entry<String, Method>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Entry<String, Method> entry = iterator.next();
                setFieldWithList(entry.getKey(), entry.getValue(), t, obj,
                        nestListValue);
            }

        }

        return t;
    }


    /**
     * Returns null when beanClass or array is null. An element that is not a JSONObject throws
     * JSONException, which is printed and the element dropped, so [{..},5,{..}] yields two beans.
     * A bean that parseObject could not create is added as null.
     */
    public static <T> List<T> parseArray(JSONArray array,Class<T> beanClass,
                                                        Class<?> containerBeanClass,
                                                        Map<String, Method> mapping){
        if (beanClass == null || isNullValue(array)) {
            return null;
        }
        int N = array.length();
        List<T> dataList = new ArrayList<T>(N);
        T data;
        for (int i = 0; i < N; i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                data = parseObject(obj,beanClass,containerBeanClass,mapping);
                dataList.add(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return dataList;
    }


    /**
     * Maps each element with parseObjectWithList and no nested list, so a List setter whose key
     * holds a non-null value receives null.
     */
    public static <T>List<T> parseArrayOfObjects(JSONArray array,
                                                                  Class<T> objectClass,
                                                                  Map<String, Method> objectMapping) {
        if (objectClass == null || isNullValue(array)) {
            return null;
        }

        int N = array.length();
        List<T> dataList = new ArrayList<T>(N);
        T data;
        for (int i = 0; i < N; i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                data = parseObjectWithList(obj,objectClass,objectMapping,null);
                dataList.add(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return dataList;
    }

    private static void setField(String dataKey,
                                 Method setMethod, Object currentObj, JSONObject jsonObj,
                                 Class<?> containerBeanClass) {

        if (dataKey == null || "".equals(dataKey.trim())) {
            return;
        }

        // Only the first parameter's simple name is compared; a setter whose type is not listed
        // below is left unset. Int matching is case-sensitive, while Long, Double and Boolean
        // match either case, which covers both primitives and wrappers.
        Class<?>[] types = setMethod.getParameterTypes();
        String setTypeName = null;
        if (types.length > 0) {
            setTypeName = types[0].getSimpleName();
        }
        if (setTypeName != null) {
            try {
                // The strict getters throw JSONException when the key is missing or the value will
                // not convert; the catch prints it and the field keeps its default, so {"age":"x"}
                // against an int setter leaves age untouched.
                if ("String".equals(setTypeName)) {
                    setMethod.invoke(currentObj, jsonObj.getString(dataKey));
                } else if ("Integer".equals(setTypeName) || "int".equals(setTypeName)) {
                    setMethod.invoke(currentObj, jsonObj.getInt(dataKey));
                } else if ("Long".equalsIgnoreCase(setTypeName)) {
                    setMethod.invoke(currentObj, jsonObj.getLong(dataKey));
                }else if ("Double".equalsIgnoreCase(setTypeName)) {
                    setMethod.invoke(currentObj, jsonObj.getDouble(dataKey));
                } else if ("Boolean".equalsIgnoreCase(setTypeName)) {
                    setMethod.invoke(currentObj, jsonObj.getBoolean(dataKey));
                } else if ("List".equalsIgnoreCase(setTypeName)) {
                    // The list is read from the object's "data" array whatever dataKey is, parsed
                    // as containerBeanClass beans with the mapping CommonUtils.mapByFieldMapping
                    // builds for that class; when "data" is not an array, optJSONArray gives null
                    // and the setter receives null.
                    setMethod.invoke(
                            currentObj,
                            parseArrayOfObjects(jsonObj.optJSONArray(DATA_KEY),containerBeanClass,CommonUtils.mapByFieldMapping(containerBeanClass)));

                } else if("Object".equals(setTypeName)){
                    // Object, JSONObject and JSONArray setters receive the raw value from get; a
                    // type mismatch makes invoke throw, and the catch prints it.
                    setMethod.invoke(currentObj,jsonObj.get(dataKey));
                } else if("JSONObject".equals(setTypeName)){
                    setMethod.invoke(currentObj,jsonObj.get(dataKey));
                } else if("JSONArray".equals(setTypeName)){
                    setMethod.invoke(currentObj,jsonObj.get(dataKey));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static void setFieldWithList(String dataKey,
                                         Method setMethod, Object currentObj, JSONObject jsonObj,
                                         List<?> nestListValue) {
        if (dataKey == null || "".equals(dataKey.trim())) {
            return;
        }

        Class<?>[] types = setMethod.getParameterTypes();
        String setTypeName = null;
        if (types.length > 0) {
            setTypeName = types[0].getSimpleName();
        }
        if (setTypeName != null) {
            try {
                if ("String".equals(setTypeName)) {

                    // Unlike setField, the String, Long and List branches skip a missing or
                    // JSON-null key silently; the int, Double and Boolean branches still use the
                    // strict getters.
                    if(! jsonObj.isNull(dataKey))
                        setMethod.invoke(currentObj, jsonObj.getString(dataKey));
                } else if ("Integer".equals(setTypeName) || "int".equals(setTypeName)) {
                    setMethod.invoke(currentObj, jsonObj.getInt(dataKey));

                } else if ("Long".equalsIgnoreCase(setTypeName)) {
                    if(! jsonObj.isNull(dataKey))
                        setMethod.invoke(currentObj, jsonObj.getLong(dataKey));
                }else if ("Double".equalsIgnoreCase(setTypeName)) {
                    setMethod.invoke(currentObj, jsonObj.getDouble(dataKey));
                } else if ("Boolean".equalsIgnoreCase(setTypeName)) {
                    setMethod.invoke(currentObj, jsonObj.getBoolean(dataKey));
                } else if ("List".equalsIgnoreCase(setTypeName)) {

                    // Hands over the caller's list itself; the value under dataKey is only checked
                    // for presence and never read.
                    if(! jsonObj.isNull(dataKey))
                    setMethod.invoke(
                            currentObj,nestListValue);

                } else if("Object".equals(setTypeName)){
                    setMethod.invoke(currentObj,jsonObj.get(dataKey));
                } else if("JSONObject".equals(setTypeName)){
                    setMethod.invoke(currentObj,jsonObj.get(dataKey));
                } else if("JSONArray".equals(setTypeName)){
                    setMethod.invoke(currentObj,jsonObj.get(dataKey));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * For the JSONArray arguments the parse methods pass, only a null reference counts; an empty
     * array passes and yields an empty list.
     */
    private static boolean isNullValue(Object obj){
        if (obj instanceof JSONObject)
            return  JSONObject.NULL.equals(obj);
        return obj == null;

    }
}
