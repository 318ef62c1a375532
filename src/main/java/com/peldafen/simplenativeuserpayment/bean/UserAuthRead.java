/*
 * Empty type with no fields, which Gson serializes as {}.
 */
package com.peldafen.simplenativeuserpayment.bean;

public class UserAuthRead {
}
