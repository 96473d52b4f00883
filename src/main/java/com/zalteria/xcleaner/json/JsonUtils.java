/*
 * Turns JSON object text into a bean by wrapping it in a JSONObject and delegating the field
 * mapping to JsonBeanMapper.parseObject.
 */
package com.zalteria.xcleaner.json;

import com.zalteria.xcleaner.parse.JsonBeanMapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * JSON 文本转 bean
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * 解析 JSON 对象文本，按 mapping（源字段名 → setter，见 CommonUtils.mapByFieldMapping）填充 beanClass 的实例
     *
     * @param containerBeanClass List 类型 setter 的元素类，可为 null
     * @return null for null content
     * @throws JSONException when content is not a JSON object
     */
    public static <T> T parse(String content, Class<T> beanClass, Map<String, Method> mapping,
                              Class<?> containerBeanClass) throws JSONException {
        if (content == null) {
            return null;
        }
        // The argument order differs from this method's: parseObject takes the container class
        // before the mapping.
        return JsonBeanMapper.parseObject(new JSONObject(content), beanClass, containerBeanClass, mapping);
    }
}
