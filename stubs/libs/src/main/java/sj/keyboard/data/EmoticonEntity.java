// Stand-in for the emoticon keyboard's EmoticonEntity (library not served): an emoticon's picture
// location and its text.
package sj.keyboard.data;

public class EmoticonEntity {
    protected String iconUri;
    protected String content;

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
