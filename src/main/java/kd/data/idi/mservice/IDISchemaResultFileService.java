package kd.data.idi.mservice;

import java.util.List;
import java.util.Map;

/**
 * 针对稽核结果处理动作转为文件存储接口
 */
public interface IDISchemaResultFileService {


    /**
     * Addressed by task, entity and page. Unlike the batch method, it takes no schema id.
     */
    boolean tempDataToFile(String taskId, String entityNo, String pageId, Map<String, Object> input);

    /**
     * 人工调整或者批量调整校验比调整不一致时，检查中心忽略接口；
     * @param taskId
     * @param entityNo
     * @param schemaId
     * @param itemResult
     * @param input
     * @return
     */
    boolean batchAdjustItemResult(String taskId, String entityNo, String schemaId, List<Map<String, Object>> itemResult, Map<String, Object> input);

}
