-- Drops the quiz tables before create_database.sql builds them anew.
DROP TABLE IF EXISTS Answer;
DROP TABLE IF EXISTS Question;
