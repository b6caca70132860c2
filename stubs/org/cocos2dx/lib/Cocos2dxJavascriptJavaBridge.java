/*
 * Stand-in for the Cocos2d-x JavaScript bridge (the engine is not part of this project): instead of
 * running the script in the JavaScript engine it prints it.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        System.out.println(script);
    }
}
