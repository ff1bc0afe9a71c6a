// Stand-in for the LiveChat in-app chat widget (com.livechatinc.inappchat).
package com.livechatinc.inappchat.models;

public class NewMessageModel {
}
