/*
 * Runs the service proxies end to end against idi_schema.json with expense_bill bills, reading
 * results through JSONPath. The engine is static, so records persist across tests; each test uses
 * its own bill id and page id to keep its queries apart.
 */
package kd.data.idi.mservice;

import static kd.data.idi.mservice.IDIServiceFactory.getService;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSONPath;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.data.idi.engine.courier.service.CourierParam;

public class IDIServiceFactoryTest {

    private static final String ENTITY = "expense_bill";

    private final IDISchemaService service = getService(IDISchemaService.class);

    /**
     * billno is "BX-" plus the id, which batchBillControlBySerial looks up.
     */
    private static DynamicObject bill(String id, int amount, String description) {
        DynamicObject bill = new DynamicObject(new DynamicObjectType(ENTITY));
        bill.putAll(Map.of("id", id, "billno", "BX-" + id, "amount", amount, "description", description));
        return bill;
    }

    private String audit(DynamicObject bill, String pageId) {
        return (String) read(service.executeSchemaByPageId(bill, ENTITY, pageId), "$.taskId");
    }

    private static Object read(Object json, String path) {
        // Parses toString output, so both JSON strings and fastjson objects can be read.
        return JSONPath.read(json.toString(), path);
    }

    @Test
    public void executeAndSmartAudit() {
        // The CourierParam variable overrides the bill's amount of 9.
        assertEquals(List.of("IDI001.1"), read(service.executeSchemaCourier(bill("1", 9, "a"), ENTITY, "IDI001", Map.of("amount", new CourierParam(-1)), "p1"), "$.notPass"));
        assertThrows(IllegalArgumentException.class, () -> service.executeSchema(bill("1", 1, "a"), ENTITY, "IDI404", "p1"));
        // fastjson accepts the single-quoted JSON.
        String request = "{'entityNo':'expense_bill','bill':{'amount':-1},'schemaNumbers':['IDI001']}";
        assertEquals(List.of("IDI001.1"), getService(IDISmartAuditService.class).executeSmartAudit(request).get("notPass"));
    }

    @Test
    public void findSummaryAndInfo() {
        assertEquals("[\"IDI001\",\"IDI002\"]", service.findMatchSchema(bill("2", 1, ""), ENTITY));
        // The null argument is dropped, so all of the entity's schemes run.
        assertEquals(List.of("IDI002.1"), read(service.getSchemaSummary(bill("2", 1, ""), ENTITY, null), "$.notPass"));
        // 1002L matches a scheme id through string comparison; 1003 matches none.
        assertTrue(service.querySchemaBasicInfo(1002L).isSuccess());
        assertFalse(service.querySchemaBasicInfo(1003L).isSuccess());
    }

    @Test
    public void billControlTakesNewestAndAdjustedResults() {
        DynamicObject bill = bill("3", 6000, "a");
        audit(bill, "p3");
        bill.set("amount", -1);
        // Second run on the same bill and page; latest queries now see only its results.
        String taskId = audit(bill, "p3");
        assertEquals(List.of(false, true), read(service.renderLastResult(bill, ENTITY, null, "IDI001", null), "$[*].pass"));
        // Only the second run's records count here.
        assertEquals(List.of("IDI001.1"), read(service.billControl(bill), "$.notPass"));
        assertEquals(List.of("IDI001.1"), read(service.batchBillControl(List.of(bill, bill), null), "$[1].notPass"));
        // IDI001.9 matches no record, so nothing is adjusted and false comes back.
        assertFalse(service.saveAdjustResult(taskId, ENTITY, "p3", "IDI001", "IDI001.9"));
        assertTrue(getService(IDISchemaResultFileService.class).batchAdjustItemResult(taskId, ENTITY, "1001", List.of(Map.of("itemId", "IDI001.1")), null));
        // The adjusted IDI001.1 no longer counts as failing.
        assertEquals(List.of(), read(service.batchBillControl(List.of(bill), null), "$[0].notPass"));
        assertEquals(List.of(), read(service.batchBillControlBySerial(List.of("BX-3"), null), "$[0].notPass"));
    }

    @Test
    public void statisticsCountOnlyPagesAsked() {
        audit(bill("7", 6000, "a"), "p7");
        audit(bill("7", 1, ""), "q7");
        // Only the q7 run counts, so the p7 run of the same bill is ignored.
        assertEquals(List.of("IDI002.1"), getService(IDISchemaResultManualCheckService.class).checkTaskManualCheckResult(null, List.of("q7"), null).get("notPass"));
    }

    @Test
    public void fileConvertAndAttach() throws Exception {
        IDISchemaResultFileService file = getService(IDISchemaResultFileService.class);
        IDISchemaResultConvertService convert = getService(IDISchemaResultConvertService.class);
        String taskId = audit(bill("8", -1, ""), "p8");
        assertTrue(file.tempDataToFile(taskId, ENTITY, "p8", null));
        // The file holds every record of that task and page.
        assertEquals(3, read(Files.readString(Path.of(System.getProperty("java.io.tmpdir"), taskId + "_p8.json")), "$.size()"));
        // No record has task id "none", so no file is written.
        assertFalse(file.tempDataToFile("none", ENTITY, "p8", null));
        service.saveAdjustResult(taskId, ENTITY, "p8", "IDI002", "IDI002.1");
        // The bill serves only to select bill 8's records; its amount is not checked.
        String rows = service.renderLastResult(bill("8", 0, ""), ENTITY, null, null, null);
        // Statuses follow record order, with the adjusted IDI002.1 shown as adjusted rather than
        // failed.
        assertEquals(List.of("不通过", "通过", "已调整"), read(convert.pcDataConvert(rows), "$[*].status"));
        // An unadjusted failing row keeps pass false.
        assertEquals(false, convert.jfhtDataConvert(rows).get("pass"));
        String records = convert.workflowMobileAttachment(taskId, ENTITY, Map.of("file", "a.pdf"));
        // The attachment map is stored on each of the task's three records.
        assertEquals(List.of("a.pdf", "a.pdf", "a.pdf"), read(records, "$[*].attachment.file"));
    }
}
