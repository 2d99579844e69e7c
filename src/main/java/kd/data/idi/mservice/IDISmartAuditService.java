/*
 * Declares one audit call that takes String request data and returns a map.
 */
package kd.data.idi.mservice;

import java.util.Map;

public interface IDISmartAuditService {


    Map<String, Object> executeSmartAudit(String requestData);

}
