// Stand-in for the Unity engine's UnityPlayer (not rebuilt): prints each message sent to the game and keeps it for the host and tests.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** Each message as "gameObject.method message", oldest first; the host and tests read and clear it. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " " + message;
        messages.add(line);
        System.out.println("[Unity] " + line);
    }
}
