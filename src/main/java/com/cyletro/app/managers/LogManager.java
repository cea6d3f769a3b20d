/*
 * Static logging entry points whose two overloads have empty bodies, so their arguments go
 * nowhere.
 */
package com.cyletro.app.managers;

public class LogManager {
    public static void log(String text){
    }
    public static void log(String tag, String text){
    }
}
