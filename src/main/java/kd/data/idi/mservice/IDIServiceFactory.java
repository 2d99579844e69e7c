/*
 * Turns calls on any service interface into engine operations: the proxy handler keys each
 * non-null argument by its parameter name, derives query conditions from those keys, and picks the
 * operation by method name. All proxies share one static engine, so results stored through one
 * interface can be queried through any other. Parameter names must be kept in the class files
 * (javac -parameters); otherwise reflection reports arg0, arg1 and no name mapping applies.
 */
package kd.data.idi.mservice;

import static kd.data.idi.engine.IDISchemaEngine.summary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.mservice.result.ServiceResult;
import kd.data.idi.engine.IDISchemaEngine;

/** 稽核服务工厂：一个代理按方法名和参数名把调用交给稽核引擎 */
public class IDIServiceFactory implements InvocationHandler {

    private static final IDISchemaEngine ENGINE = new IDISchemaEngine();

    /**
     * Record keys allowed as query conditions; bill, variables and other arguments never filter
     * results.
     */
    private static final List<String> FIELDS = List.of("taskId", "entityNo", "billId", "billNo", "pageId", "schemaId", "schemaNumber", "itemId");

    public static <T> T getService(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new IDIServiceFactory()));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        Map<String, Object> call = new HashMap<>();
        // Null arguments are skipped, so a null schema number means all schemes rather than a
        // filter on "null".
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                call.put(field(method.getParameters()[i].getName()), args[i]);
            }
        }
        // conditions runs first and also adds the bill's entityNo and billId to call, which
        // execute then sees.
        Object value = run(method.getName(), call, conditions(call));
        // String return types get JSON text, e.g. a list of numbers becomes
        // "[\"IDI001\",\"IDI002\"]"; other types get the object as is.
        return method.getReturnType() == String.class ? JSON.toJSONString(value) : value;
    }

    private static Object run(String name, Map<String, Object> call, Map<String, Object> conditions) throws Exception {
        switch (name) {
            case "findMatchSchema":
                return ENGINE.matchSchemas(call.get("entityNo"));
            case "querySchemaBasicInfo":
                ServiceResult<Object> info = new ServiceResult<>();
                info.setData(ENGINE.findSchema(call.get("schemaId")));
                info.setSuccess(info.getData() != null);
                return info;
            case "getSchemaSummary":
                // Runs and stores a fresh audit but returns only pass, notPass and taskId.
                return execute(call).fluentRemove("results");
            case "querySchemaResult", "renderLastResult", "querySchemaResultByBill":
                return ENGINE.query(conditions, true);
            case "exitsSchemaResult":
                return !ENGINE.query(conditions, false).isEmpty();
            case "querySchemaResultAdjust":
                List<JSONObject> latest = ENGINE.query(conditions, true);
                return summary(latest).fluentPut("results", latest);
            case "billControl", "querySchemaResultInSscAutoAudit":
                return summary(ENGINE.query(conditions, true));
            case "queryNotPassSchemaResult", "statisticMobileResult", "workflowMobileResult", "checkTaskManualCheckResult":
                // Uses every matching run, so an item that failed in any earlier run still counts
                // unless adjusted.
                return summary(ENGINE.query(conditions, false));
            case "batchBillControl":
                // Each bill is queried only by its own entityNo and billId; the map is mutable
                // because conditions adds to it, which Map.of would reject.
                return ((List<DynamicObject>) call.get("bill")).stream().map(bill -> summary(ENGINE.query(conditions(new HashMap<>(Map.of("bill", bill))), true)).toJSONString()).toList();
            case "batchBillControlBySerial":
                return ((List<?>) call.get("billNo")).stream().map(billNo -> summary(ENGINE.query(Map.of("billNo", billNo), true)).toJSONString()).toList();
            case "queryBillControlResult":
                // One summary per billId over all runs, keyed in list order.
                return each(conditions, "billId", (List<?>) call.get("billId"), false);
            case "querySchemaResultByPkAndPageId":
                // pageId is a comma-separated string, e.g. "p1,p2" gives two entries, each a
                // JSON-text summary of latest results.
                return each(conditions, "pageId", List.of(((String) call.get("pageId")).split(",")), true);
            case "queryBatchSchemaResultInSscAutoAudit":
                // For each billId, only the scheme ids it maps to are considered.
                Map<Object, Object> audits = new LinkedHashMap<>();
                ((Map<?, ?>) call.get("schemaIds")).forEach((billId, schemaIds) ->
                        audits.put(billId, summary(ENGINE.query(Map.of("billId", billId, "schemaId", schemaIds), true))));
                return audits;
            case "batchAdjustItemResult":
                // Overwrites any itemId condition with the itemIds taken from itemResult.
                conditions.put("itemId", ((List<Map<?, ?>>) call.get("itemResult")).stream().map(item -> item.get("itemId")).toList());
                // 接着按这些项调整
            case "saveAdjustResult":
                // Marks matching records of every run, not just the latest; false when nothing
                // matched, e.g. item IDI001.9.
                return !mark(conditions, "adjusted", true).isEmpty();
            case "tempDataToFile":
                List<JSONObject> records = ENGINE.query(conditions, false);
                if (!records.isEmpty()) {
                    // Writes taskId_pageId.json in the temp directory, overwriting any earlier
                    // file; nothing is written when no records match.
                    Files.writeString(Path.of(System.getProperty("java.io.tmpdir"), call.get("taskId") + "_" + call.get("pageId") + ".json"), JSON.toJSONString(records));
                }
                return !records.isEmpty();
            case "pcDataConvert", "jfhtDataConvert":
                List<JSONObject> rows = JSON.parseArray((String) call.get("data"), JSONObject.class);
                rows.forEach(row -> row.put("status", row.getBooleanValue("adjusted") ? "已调整" : row.getBooleanValue("pass") ? "通过" : "不通过"));
                // jfhtDataConvert adds an overall pass in which adjusted rows do not count as
                // failing.
                return name.equals("pcDataConvert") ? rows : Map.of("pass", summary(rows).get("pass"), "rows", rows);
            case "workflowMobileAttachment":
                // Stores the argument on every matching record and returns those records.
                return mark(conditions, "attachment", call.get("record"));
            case "executeSmartAudit":
                JSONObject request = JSON.parseObject((String) call.get("requestData"));
                DynamicObject bill = new DynamicObject(new DynamicObjectType(request.getString("entityNo")));
                bill.putAll(request.getJSONObject("bill"));
                call.put("bill", bill);
                call.put("entityNo", request.getString("entityNo"));
                // schemaNumbers from the request pick the schemes to run.
                call.put("schemaNumber", request.get("schemaNumbers"));
                // 接着执行
            default:
                // Any other name, e.g. executeSchema, audits the bill and returns summary, taskId
                // and results.
                return execute(call);
        }
    }

    /**
     * Folds alternative parameter names into the keys run and FIELDS use, e.g. pageIds to pageId.
     */
    private static String field(String parameter) {
        return switch (parameter) {
            case "parameters", "dbInfo", "dto" -> "bill";
            case "entityNumber", "billTypeId" -> "entityNo";
            case "source", "schemaNumbers", "allSourceVal" -> "schemaNumber";
            case "sourceId", "pageIds", "sourceIds" -> "pageId";
            case "billIds" -> "billId";
            case "dtoNumber", "dtoSerialNum" -> "billNo";
            case "param", "input", "variable", "fields" -> "variables";
            default -> parameter;
        };
    }

    private static Map<String, Object> conditions(Map<String, Object> call) {
        // A bill supplies entityNo and billId unless they were passed, so a bill alone selects its
        // own records.
        if (call.get("bill") instanceof DynamicObject bill) {
            call.putIfAbsent("entityNo", bill.getDataEntityType().getName());
            call.putIfAbsent("billId", bill.getPkValue());
        }
        Map<String, Object> conditions = new HashMap<>(call);
        conditions.keySet().retainAll(FIELDS);
        return conditions;
    }

    private static JSONObject execute(Map<String, Object> call) {
        // Without variables an empty map is used, so rules read only bill fields.
        return ENGINE.execute((DynamicObject) call.get("bill"), call.get("entityNo"), call.get("schemaNumber"), call.get("pageId"),
                (Map<?, ?>) call.getOrDefault("variables", Map.of()));
    }

    private static Map<Object, Object> each(Map<String, Object> conditions, String field, List<?> keys, boolean json) {
        Map<Object, Object> each = new LinkedHashMap<>();
        for (Object key : keys) {
            // A copy per key keeps one key's value from leaking into the next query.
            Map<String, Object> one = new HashMap<>(conditions);
            one.put(field, key);
            JSONObject summary = summary(ENGINE.query(one, true));
            each.put(key, json ? summary.toJSONString() : summary);
        }
        return each;
    }

    private static List<JSONObject> mark(Map<String, Object> conditions, String key, Object value) {
        List<JSONObject> records = ENGINE.query(conditions, false);
        // query hands back the engine's own record objects, so this changes stored results;
        // JSON.toJSON turns a Map into a JSONObject.
        records.forEach(record -> record.put(key, JSON.toJSON(value)));
        return records;
    }
}
