// Stand-in for the emoticon keyboard's PageSetAdapter (library not served): the emoticon sets
// that a keyboard shows.
package sj.keyboard.adpater;

import java.util.ArrayList;

import sj.keyboard.data.PageSetEntity;

public class PageSetAdapter {

    private final ArrayList<PageSetEntity> pageSetEntityList = new ArrayList<>();

    public void add(PageSetEntity pageSetEntity) {
        pageSetEntityList.add(pageSetEntity);
    }

    public ArrayList<PageSetEntity> getPageSetEntityList() {
        return pageSetEntityList;
    }
}
