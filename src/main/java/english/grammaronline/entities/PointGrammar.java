/*
 * Holds one stored point's id, name and HTML content; the id is a nullable Long, null for a new
 * entity such as the ones the tests insert, and the empty constructor with setters lets a row be
 * filled field by field.
 */
package english.grammaronline.entities;

/**
 * Entity mapped to table "POINT_GRAMMAR": a saved grammar point, its name and HTML content.
 */
public class PointGrammar {

    private Long id;
    private String point;
    private String content;

    public PointGrammar(Long id, String point, String content) {
        this.id = id;
        this.point = point;
        this.content = content;
    }

    public PointGrammar() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
