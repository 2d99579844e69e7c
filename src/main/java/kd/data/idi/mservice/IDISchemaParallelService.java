/*
 * Declares a contract for running schemas against a bill and reading back their results, and every
 * method returns a String. The four deprecated overloads take a DynamicObject. Their replacements
 * take the bill as a plain Object together with an entity number, and a further set adds a Map of
 * extra input. Only queryNotPassSchemaResult is looked up by task id and schema id instead of by
 * bill.
 */
package kd.data.idi.mservice;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDISchemaParallelService {

    @Deprecated
    String executeSchema(DynamicObject parameters, String source);

    @Deprecated
    String executeSchema(DynamicObject parameters, String source, String sourceId);

    @Deprecated
    String executeSchemaByList(DynamicObject parameters, List<String> allSourceVal, String sourceId);

    @Deprecated
    String querySchemaResult(DynamicObject parameters, String source);

    String executeSchemaByBillId(Object bill, String entityNo, String source);

    String executeSchema(Object bill, String entityNo, String source, String sourceId);

    String executeSchemaByList(Object bill, String entityNo, List<String> allSourceVal, String sourceId);

    String querySchemaResult(Object bill, String entityNo, String source);

    /**
     * This takes the same leading arguments as the overload above plus an input map, and both
     * overloads stay declared side by side.
     */
    String executeSchemaByList(Object bill, String entityNo, List<String> allSourceVal, String sourceId, Map<String, Object> input);

    String executeSchemaByBillId(Object bill, String entityNo, String source, Map<String, Object> input);

    String executeSchema(Object bill, String entityNo, String source, String sourceId, Map<String, Object> input);

    String querySchemaResult(Object bill, String entityNo, String source, Map<String, Object> input);

    String queryNotPassSchemaResult(String taskId, String schemaId);
}
