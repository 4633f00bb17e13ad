package org.zalbetro.boibai;

/**
 * One entry of a story list: its image URL, title, description, page or list URL, content and
 * type ("html", "list" or "none").
 */
public class StoryItem {
    private final String imageUrl, title, description, url, content, type;

    public StoryItem(String imageUrl, String title, String description, String url, String content, String type) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.url = url;
        this.content = content;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
