// Stand-in for Unity's player (the host engine): prints each message instead of sending it to a
// game object.
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[unity] " + gameObject + " " + method + " " + message);
    }
}
