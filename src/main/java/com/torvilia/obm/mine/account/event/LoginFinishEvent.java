package com.torvilia.obm.mine.account.event;

//通知登录页关闭的事件
public final class LoginFinishEvent {
}
