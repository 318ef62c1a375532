package com.peldafen.simplenativeuserpayment.bean;

// the session token to check goes in the header
public class UserAuthRead {
}
