/*
 * Declares the schema task service, which covers finding the schemas that match a bill, executing
 * one, several or all of them, and reading back summaries and results. The overloads fall into
 * groups: deprecated ones taking a DynamicObject, ones that add a pageId, and ones taking the bill
 * as a plain Object with an entity number, some of which also take a parameter map. Most calls
 * return a String, but the batch, mobile, info and adjustment methods return lists, maps, a
 * ServiceResult or a boolean.
 */
package kd.data.idi.mservice;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mservice.result.ServiceResult;
import kd.data.idi.engine.courier.service.CourierParam;

/**
 * 稽核任务接口类
 **/
public interface IDISchemaService {

    @Deprecated
    String findMatchSchema(DynamicObject parameters);


    @Deprecated
    String executeSchema(DynamicObject parameters);


    @Deprecated
    String executeSchema(DynamicObject dto, String schemaNumber);


    @Deprecated
    String executeSchemaByList(DynamicObject dto, List<String> schemaNumbers);


    @Deprecated
    String executeSchemaByList(DynamicObject dto);


    @Deprecated
    String executeSchemaNativeByList(DynamicObject dto, List<String> schemaNumbers);


    @Deprecated
    String executeSchemaMobile(DynamicObject parameters, List<String> schemaNumbers, boolean isSchemaNumber);


    @Deprecated
    String getSchemaSummary(DynamicObject parameters, List<String> schemaNumbers);


    @Deprecated
    String executeSchemaCourier(DynamicObject dto, String schemaNumber, Map<String, CourierParam> fields);
    //补充返回

    @Deprecated
    String executeSchemaByListExt(DynamicObject dto, List<String> schemaNumbers);

    /**
     * 影像单据根据汇总后的结论给出单据审核用建议结果，从单据责任维度以及手动调整后的实时结果来协助单据复核。
     *
     * @param dto
     * @return
     */
    String billControl(DynamicObject dto);

    /**
     * This one is deprecated, unlike the DynamicObject overload above, and it takes a bill type id
     * and explicit schema numbers.
     */
    @Deprecated
    String billControl(Object dto, String billTypeId, List<String> schemaNumbers);


    /**
     * originalExecuteSchema has no deprecated form and is declared both with and without a schema
     * number.
     */
    String originalExecuteSchema(DynamicObject dto);

    String originalExecuteSchema(DynamicObject dto, String schemaNumber);

    /**
     * This is the only method here that wraps its answer in ServiceResult, and the only one keyed
     * by a Long schema id.
     */
    ServiceResult<Object> querySchemaBasicInfo(Long schemaId);

    //以下接口支持基于pageid的多稽核任务一起执行
    String executeSchemaByPageId(DynamicObject dto, String pageId);

    /**
     * These overloads repeat the deprecated ones above with one more trailing pageId argument.
     */
    String executeSchema(DynamicObject dto, String schemaNumber, String pageId);

    String executeSchemaByList(DynamicObject dto, List<String> schemaNumber, String pageId);

    String executeSchemaByListPageId(DynamicObject dto, String pageId);

    String executeSchemaCourier(DynamicObject dto, String schemaNumber, Map<String, CourierParam> fields, String pageId);


    /**
     * From here on the bill is passed as an Object with an explicit entity number instead of as a
     * DynamicObject.
     */
    String findMatchSchema(Object dbInfo, String entityNumber);

    //补充返回
    String executeSchemaNativeByList(Object dto, String entityNumber, List<String> schemaNumbers);

    String executeSchemaMobile(Object parameters, String entityNumber, List<String> schemaNumbers, boolean isSchemaNumber);

    String executeSchemaByListExt(Object dto, String entityNumber, List<String> schemaNumbers);

    String getSchemaSummary(Object parameters, String entityNumber, List<String> schemaNumbers);

    String originalExecuteSchema(Object dto, String entityNumber);

    /**
     * 基于pageId启动稽核任务执行
     *
     * @param dto
     * @param entityNo
     * @param pageId
     * @return
     */
    String executeSchemaByPageId(Object dto, String entityNo, String pageId);

    String executeSchema(Object dto, String entityNumber, String schemaNumber, String pageId);

    String executeSchemaByList(Object dto, String entityNumber, List<String> schemaNumber, String pageId);

    String executeSchemaByListPageId(Object dto, String entityNumber, String pageId);

    String executeSchemaCourier(Object dto, String entityNumber, String schemaNumber, Map<String, CourierParam> fields, String pageId);

    /**
     * The param-map overloads keep the same leading arguments as their Object-based counterparts
     * and add the map last.
     */
    String executeSchemaByList(Object dto, String entityNumber, List<String> schemaNumber, String pageId, Map<String, Object> param);

    String executeSchemaByPageId(Object dto, String entityNo, String pageId, Map<String, Object> param);

    String executeSchema(Object dto, String entityNumber, String schemaNumber, String pageId, Map<String, Object> param);

    String executeSchemaNativeByList(Object dto, String entityNumber, List<String> schemaNumbers, Map<String, Object> param);

    /**
     * Batch bill control returns a list of Strings rather than the single String that billControl
     * gives.
     */
    List<String> batchBillControl(List<DynamicObject> dto, Map<String, Object> param);

    /**
     * This takes serial numbers as Strings in place of the DynamicObjects used above.
     */
    List<String> batchBillControlBySerial(List<String> dtoSerialNum, Map<String, Object> param);

    /**
     * This takes the same arguments as workflowMobileResult but returns a String instead of a Map.
     */
    String statisticMobileResult(String taskId, String entityNo, List<String> pageIds, Map<String, Object> param);

    Map<String, Object> workflowMobileResult(String taskId, String entityNo, List<String> pageIds, Map<String, Object> param);

    /**
     * The adjustment is addressed by task, entity, page, schema and item ids, and the method
     * reports only success as a boolean.
     */
    boolean saveAdjustResult(String taskId, String entityNo, String pageId, String schemaNumber, String itemId);

    String renderLastResult(Object dto, String entityNo, String roleSource, String schemaNumber, Map<String, Object> variable);
}
