// Stand-in for the host platform, the start: audits one bill.
package kd.bos.mservice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.data.idi.mservice.IDISchemaService;
import kd.data.idi.mservice.IDIServiceFactory;

public class ServiceHost {

    public static void main(String[] args) {
        DynamicObject bill = new DynamicObject(new DynamicObjectType(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] field = args[i].split("=", 2);
            bill.set(field[0], field[1]);
        }
        IDISchemaService service = IDIServiceFactory.getService(IDISchemaService.class);
        System.out.println(service.executeSchema(bill));
        System.out.println(service.billControl(bill));
    }
}
