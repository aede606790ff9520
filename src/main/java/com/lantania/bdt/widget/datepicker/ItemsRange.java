/*
 * Describes a window of wheel row indices from first to first + count - 1. For example, first 3
 * with count 5 covers 3..7, and count 0 contains no index.
 */
package com.lantania.bdt.widget.datepicker;

/**
 * 滚轮上一段连续的条目序号：从 first 开始共 count 个
 */
public class ItemsRange {

    private final int first;
    private final int count;

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
