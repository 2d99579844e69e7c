/*
 * Declares lookups of stored schema results, keyed by bill, by entity number with source ids, or
 * by numeric bill, schema and org ids. Only the first lookup is deprecated.
 */
package kd.data.idi.mservice;

import java.util.List;
import java.util.Map;

public interface IDISchemaResultQueryService {

    @Deprecated
    List<Map<String, Object>> querySchemaResultByBill(String source, String dtoNumber);

    Map<String, String> querySchemaResultByPkAndPageId(String entityNo, String source, String sourceIds);

    Map<String, String> querySchemaResultByPkAndPageId(String entityNo, String source, String sourceIds, String roleSource, String billNo, Map<String,Object> variable);

    Map<String, Object>  querySchemaResultInSscAutoAudit(long billId, String billTypeId, long schemaId, long orgId, Map<String, Object> variable);

    /**
     * This is the batch form of the lookup above: keys are Longs mapped to lists of Long schema
     * ids, and the results come back keyed by Long.
     */
    Map<Long, Object> queryBatchSchemaResultInSscAutoAudit(Map<Long, List<Long>> schemaIds, Map<String, Object> variable);

    /**
     * 仅用于列表参照调整功能
     * @param entityNo
     * @param source
     * @param sourceId
     * @param roleSource
     * @param variable
     * @return
     */
    Map<String,Object> querySchemaResultAdjust(Object entityNo, String source, String sourceId,String roleSource,Map<String,Object> variable);

    /**
     * Returns only a yes or no answer for one bill and schema number, not the results themselves.
     */
    boolean exitsSchemaResult(Object bill, String schemaNumber, Map<String,Object> variable);


    Map<Long, Object> queryBillControlResult(List<Long> billIds, Map<String, Object> variable);
}
