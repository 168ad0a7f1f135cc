/*
 * Assembles a knowledge card for an id from six string resources: one question, four numbered
 * answers and a conclusion, each found by a formatted resource name. The URI overload first parses
 * the id from the last path segment.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.translation;

import android.content.Context;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.game.KnowledgeCardContents;

import java.util.Locale;

public class KnowledgeCardUtils extends BaseTranslationUtils {

    private static final String QUESTION_PATTERN = "kc%d_question";
    private static final String ANSWER_PATTERN = "kc%d_answer%d";
    private static final String CONCLUSION_PATTERN = "kc%d_conclusion";

    public KnowledgeCardUtils(Context ctx) {
        super(ctx);
    }

    /**
     * Yields null only when the last segment is not an integer.
     */
    public KnowledgeCardContents getKnowledgeCard(String uri) {
        try {
            int id = extractIdFromUri(uri);
            return getKnowledgeCard(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * For id 3 this reads kc3_question, kc3_answer1 through kc3_answer4 and kc3_conclusion. Each
     * missing resource becomes "", so a card is built even when entries are absent. Arguments go
     * in the order id, question, answers one to four, conclusion.
     */
    public KnowledgeCardContents getKnowledgeCard(int id) {
        return new KnowledgeCardContents(id,
                getQuestion(id),
                getAnswer(id, 1),
                getAnswer(id, 2),
                getAnswer(id, 3),
                getAnswer(id, 4),
                getConclusion(id));
    }

    private String getQuestion(int id) {
        return getString(String.format(Locale.ENGLISH, QUESTION_PATTERN, id));
    }

    /**
     * answerNumber is the second %d, so id 3 with answer 2 gives "kc3_answer2".
     */
    private String getAnswer(int id, int answerNumber) {
        return getString(String.format(Locale.ENGLISH, ANSWER_PATTERN, id, answerNumber));
    }

    private String getConclusion(int id) {
        return getString(String.format(Locale.ENGLISH, CONCLUSION_PATTERN, id));
    }
}
