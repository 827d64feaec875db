// Stand-in for the chat demo's contact (it can't be had here).
package com.easemob.chatuidemo.domain;

public class User {
}
