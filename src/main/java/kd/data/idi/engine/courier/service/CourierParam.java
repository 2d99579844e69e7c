package kd.data.idi.engine.courier.service;

/**
 * 快递稽核参数：传给稽核规则的一个变量值
 */
public class CourierParam {

    private final Object value;

    public CourierParam(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
