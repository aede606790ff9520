/*
 * A process-wide singleton holds one pending action and an ordered queue of checks. doCall drains
 * the queue until a check fails, then parks on that check and waits for whatever it opened to call
 * doCall or handleCancel. Only one action can be pending at a time, because addAction clears any
 * earlier one.
 */
package com.lantania.bdt.util.valid;

import java.util.LinkedList;

/**
 * 一次操作的执行器：先按顺序做完各个校验（登录、实名、执业认证……），全部通过后执行操作。
 * 某个校验不通过时调用它的 doValid（打开登录页、弹出认证提示等）并暂停；
 * 那个页面结束后由它调用 doCall 继续，或 handleCancel 放弃。
 */
public class SingleCall {
    /**
     * All callers share this one instance, its queue and its pending action.
     */
    private static final SingleCall instance = new SingleCall();

    /** 全部校验通过后要执行的操作 */
    private Action action;
    /** 还没检查的校验 */
    private final LinkedList<Valid> validQueue = new LinkedList<Valid>();
    /** 正在等待用户处理的校验 */
    private Valid currentValid;

    private SingleCall() {
    }

    public static SingleCall getInstance() {
        return instance;
    }

    /**
     * 开始一次新的操作，丢弃之前未完成的操作
     */
    public SingleCall addAction(Action action) {
        clear();
        this.action = action;
        return this;
    }

    /**
     * 追加一个校验，doCall 时按添加顺序检查
     */
    public SingleCall addValid(Valid valid) {
        validQueue.add(valid);
        return this;
    }

    /**
     * 继续执行：跳过已通过的校验，遇到不通过的就执行它的 doValid 并暂停；
     * 校验都做完后执行操作。正在等待的校验不再检查（doCall 表示它那一步已结束）。
     */
    public void doCall() {
        if (action == null) {
            return;
        }
        // The parked check was already removed by poll, so resuming starts at the next one. With
        // checks login then realname, a failed login followed by doCall goes straight to realname.
        currentValid = null;
        while (!validQueue.isEmpty()) {
            Valid valid = validQueue.poll();
            if (valid.check()) {
                continue;
            }
            currentValid = valid;
            valid.doValid();
            return;
        }
        // State is cleared before call, so an action that starts a new addAction chain keeps that
        // chain instead of having it wiped afterwards.
        Action pending = action;
        clear();
        pending.call();
    }

    /**
     * 当前这一步校验已成功（如登录成功）：下一个校验不再先弹提示，直接进入它的页面
     */
    public void doSuccessHandleBeforeNextStep() {
        currentValid = null;
        Valid next = validQueue.peek();
        if (next != null) {
            next.setNextStep(true);
        }
    }

    /**
     * 用户放弃了当前这一步：必需的或会拦截操作的校验放弃后整个操作取消；
     * 可选且不拦截的校验放弃后继续后面的步骤
     */
    public void handleCancel() {
        Valid valid = currentValid;
        currentValid = null;
        // A null current check means nothing is waiting, so the whole operation is dropped along
        // with any queued checks.
        if (valid == null || valid.isNeeded() || valid.isBreak()) {
            clear();
            return;
        }
        doCall();
    }

    private void clear() {
        action = null;
        validQueue.clear();
        currentValid = null;
    }
}
