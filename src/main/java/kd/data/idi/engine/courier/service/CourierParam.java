/*
 * Wraps a variable value; the engine's check unwraps it before comparing.
 */
package kd.data.idi.engine.courier.service;

/** 稽核规则的变量值 */
public record CourierParam(Object value) {

    public Object getValue() {
        return value;
    }
}
