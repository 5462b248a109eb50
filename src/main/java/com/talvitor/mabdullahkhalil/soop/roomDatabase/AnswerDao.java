package com.talvitor.mabdullahkhalil.soop.roomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AnswerDao {
    /** A new choice for a question replaces the one kept before. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAnswer(AnswerDatabaseModel answer);

    @Query("SELECT * FROM answers")
    List<AnswerDatabaseModel> getAnswers();

    @Query("DELETE FROM answers")
    void deleteAnswers();
}
