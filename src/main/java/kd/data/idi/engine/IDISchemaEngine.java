/*
 * Loads audit schemes from idi_schema.json, each with a number, id, entityNo and rule strings.
 * execute checks each rule of the chosen schemes against a bill and appends one result record per
 * rule to records, all sharing a task id. query filters those records by field values, and summary
 * reduces any record list to pass and notPass.
 */
package kd.data.idi.engine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.data.idi.engine.courier.service.CourierParam;

/** 稽核引擎：执行idi_schema.json的方案，结果存于内存（代替平台数据库） */
public class IDISchemaEngine {

    /**
     * Two-character operators come first so "a>=5" reads as ">=" with value 5, not ">" with value
     * "=5".
     */
    private static final Pattern RULE = Pattern.compile("(\\w+)\\s*(!=|>=|<=|=|>|<)\\s*(.*)");

    private final List<JSONObject> schemas = JSON.parseArray(new Scanner(IDISchemaEngine.class
            .getResourceAsStream("/idi_schema.json"), "UTF-8").useDelimiter("\\A").next(), JSONObject.class);

    /**
     * query returns these same objects, so changes made to them persist here.
     */
    private final List<JSONObject> records = new ArrayList<>();

    /** 按编码或ID查找方案，找不到为null */
    public JSONObject findSchema(Object key) {
        // Compares String.valueOf(key) with both number and id, so 1002L finds id "1002"; List.of
        // rejects nulls, so each scheme needs both fields.
        return schemas.stream().filter(schema -> List.of(schema.getString("number"), schema.getString("id"))
                .contains(String.valueOf(key))).findFirst().orElse(null);
    }

    public List<Object> matchSchemas(Object entityNo) {
        return schemas.stream().filter(schema -> schema.get("entityNo").equals(entityNo)).map(schema -> schema.get("number")).toList();
    }

    /** 执行方案，未指定时执行实体的全部方案 */
    public JSONObject execute(DynamicObject bill, Object entityNo, Object schemaKeys, Object pageId, Map<?, ?> variables) {
        String taskId = UUID.randomUUID().toString();
        List<JSONObject> results = new ArrayList<>();
        // values turns null into an empty list and a single key into a one-element list; only an
        // empty result falls back to matchSchemas.
        for (Object key : values(schemaKeys).isEmpty() ? matchSchemas(entityNo) : values(schemaKeys)) {
            JSONObject schema = findSchema(key);
            if (schema == null) {
                throw new IllegalArgumentException("稽核方案不存在：" + key);
            }
            List<String> items = schema.getJSONArray("items").toJavaList(String.class);
            for (int i = 0; i < items.size(); i++) {
                // itemId is the scheme number plus the rule's 1-based position, e.g. IDI001's
                // second rule gives "IDI001.2".
                results.add(new JSONObject(true).fluentPut("taskId", taskId).fluentPut("entityNo", entityNo)
                        .fluentPut("billId", bill.getPkValue()).fluentPut("billNo", bill.get("billno"))
                        .fluentPut("pageId", pageId).fluentPut("schemaId", schema.get("id"))
                        .fluentPut("schemaNumber", schema.get("number"))
                        .fluentPut("itemId", schema.get("number") + "." + (i + 1)).fluentPut("rule", items.get(i))
                        .fluentPut("pass", check(items.get(i), bill, variables)).fluentPut("adjusted", false));
            }
        }
        // Stored only after every scheme ran, so an unknown scheme or unparseable rule stores
        // nothing.
        records.addAll(results);
        return summary(results).fluentPut("taskId", taskId).fluentPut("results", results);
    }

    /** 按条件查询结果，latest时每项只取最新一条 */
    public List<JSONObject> query(Map<String, Object> conditions, boolean latest) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : records) {
            // All conditions must hold; each value may be one item or a collection, compared as
            // strings, so 1001 matches "1001". An empty collection matches nothing.
            if (conditions.entrySet().stream().allMatch(condition -> values(condition.getValue()).stream()
                    .map(String::valueOf).anyMatch(String.valueOf(record.get(condition.getKey()))::equals))) {
                if (latest) {
                    // Keeps only the last match per itemId; records are in run order, so two runs
                    // of IDI001 leave the newer IDI001.1.
                    found.removeIf(older -> older.get("itemId").equals(record.get("itemId")));
                }
                found.add(record);
            }
        }
        return found;
    }

    /** 汇总：notPass为未通过且未调整的项 */
    public static JSONObject summary(List<JSONObject> records) {
        // Missing flags read as false; an empty list gives pass true.
        List<Object> notPass = records.stream().filter(record -> !record.getBooleanValue("pass") && !record.getBooleanValue("adjusted"))
                .map(record -> record.get("itemId")).toList();
        return new JSONObject(true).fluentPut("pass", notPass.isEmpty()).fluentPut("notPass", notPass);
    }

    private static Collection<?> values(Object value) {
        return value instanceof Collection<?> collection ? collection : value == null ? List.of() : List.of(value);
    }

    /** 规则“字段 运算符 值”，变量优先于单据字段 */
    private static boolean check(String rule, DynamicObject bill, Map<?, ?> variables) {
        Matcher matcher = RULE.matcher(rule);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("稽核规则无法解析：" + rule);
        }
        // containsKey lets a variable win even when it maps to null.
        Object value = variables.containsKey(matcher.group(1)) ? variables.get(matcher.group(1)) : bill.get(matcher.group(1));
        if (value instanceof CourierParam courier) {
            value = courier.getValue();
        }
        // A null value compares as the empty string.
        String left = value == null ? "" : value.toString();
        String right = matcher.group(3).trim();
        int compared;
        try {
            // Numeric when both sides parse, so "10" > "9" and "1.0" = "1"; otherwise String order
            // applies, where "10" < "9".
            compared = new BigDecimal(left).compareTo(new BigDecimal(right));
        } catch (NumberFormatException e) {
            compared = left.compareTo(right);
        }
        return switch (matcher.group(2)) {
            case "!=" -> compared != 0;
            case ">=" -> compared >= 0;
            case "<=" -> compared <= 0;
            case "=" -> compared == 0;
            case ">" -> compared > 0;
            default -> compared < 0;
        };
    }
}
