/*
 * A single callback with no arguments and no result, so implementers report nothing back.
 */
package com.zenvono.pay.inter;

public interface ActionListener {

    void execute();
}
