package kd.data.idi.mservice;

import java.util.Map;

public interface IDISchemaResultConvertService {

    /**
     * 将查询结果序列化数据转译为前端所需json数据
     * @param data
     * @return
     */
    String pcDataConvert(String data);



    /**
     * Takes a String like pcDataConvert, but returns a map rather than a string.
     */
    Map<String, Object> jfhtDataConvert(String data);

    /**
     * 升级为工作流节点后的附件操作
     * @param taskId
     * @param entityNo
     * @param record
     * @return
     */
    String workflowMobileAttachment(String taskId, String entityNo, Map<String, Object> record);
}
