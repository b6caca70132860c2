/*
 * A single callback with no arguments; implementers define what fire does.
 */
package com.zenvono.pay.inter;

public interface TriggerListener {

    void fire();
}
