package app.meldarex.sparkworks.net.gamecardatalogger.util.model.game;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * A knowledge card's translated texts; answerA is the correct answer.
 */
@Getter
@ToString
@AllArgsConstructor
public class KnowledgeCardContents {
    private int id;
    private String question;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String conclusion;
}
