/*
 * Declares a single check over one task's results for the given page ids, returning a map.
 */
package kd.data.idi.mservice;

import java.util.List;
import java.util.Map;

/**
 * 针对稽核完成，人工调整完成，但是主单还未提交时，主单单据状态已转为非暂存状态，主单复式操作前校验接口。
 */
public interface IDISchemaResultManualCheckService {

    Map<String, Object> checkTaskManualCheckResult(String taskId, List<String> pageIds, Map<String, Object> input);
}
