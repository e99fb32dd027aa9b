package com.mivibex.lovelyapp.DataBase;

/**
 * One basket row: the item's id and how many of it.
 */
public class Basket {

    private int id;
    private int count;

    public Basket() {
    }

    public Basket(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
