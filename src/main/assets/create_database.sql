-- Sport quiz questions and answers, in English and Serbian.
-- Each question has up to four answers, exactly one of them correct (Correct = 1).

CREATE TABLE Question (
    ID INTEGER PRIMARY KEY,
    English TEXT NOT NULL,
    Serbian TEXT NOT NULL
);

CREATE TABLE Answer (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    QuestionID INTEGER NOT NULL REFERENCES Question (ID),
    English TEXT NOT NULL,
    Serbian TEXT NOT NULL,
    Correct INTEGER NOT NULL
);

INSERT INTO Question (ID, English, Serbian) VALUES
    (1, 'How many players does a football team have on the field?', 'Koliko igrača jedna fudbalska ekipa ima na terenu?'),
    (2, 'In which city were the first modern Olympic Games held in 1896?', 'U kom gradu su održane prve moderne Olimpijske igre 1896. godine?'),
    (3, 'How many rings are there on the Olympic flag?', 'Koliko krugova ima na olimpijskoj zastavi?'),
    (4, 'Which country won the first FIFA World Cup in 1930?', 'Koja zemlja je osvojila prvo Svetsko prvenstvo u fudbalu 1930. godine?'),
    (5, 'How many points is a basket from beyond the three-point line worth?', 'Koliko poena vredi koš postignut iza linije za tri poena?'),
    (6, 'In which sport is the Davis Cup played?', 'U kom sportu se igra Dejvis kup?'),
    (7, 'How long is a marathon?', 'Koliko je dugačak maraton?'),
    (8, 'How many players does a volleyball team have on the court?', 'Koliko igrača jedna odbojkaška ekipa ima na terenu?'),
    (9, 'Which Grand Slam tennis tournament is played on grass?', 'Koji grend slem teniski turnir se igra na travi?'),
    (10, 'How many minutes of regular time does a basketball game last under FIBA rules?', 'Koliko minuta regularnog vremena traje košarkaška utakmica po pravilima FIBA?'),
    (11, 'In which sport is a slam dunk scored?', 'U kom sportu se poeni postižu zakucavanjem?'),
    (12, 'How many holes are played in a standard round of golf?', 'Koliko rupa se igra u standardnoj rundi golfa?'),
    (13, 'What is the highest score with three darts?', 'Koliki je najveći zbir koji se može postići sa tri strelice u pikadu?'),
    (14, 'How many players, goalkeeper included, does a handball team have on the court?', 'Koliko igrača, sa golmanom, jedna rukometna ekipa ima na terenu?'),
    (15, 'In which country were the 2008 Summer Olympic Games held?', 'U kojoj zemlji su održane Letnje olimpijske igre 2008. godine?'),
    (16, 'How long is an Olympic swimming pool?', 'Koliko je dugačak olimpijski bazen?'),
    (17, 'How many sets must a player win to take a men''s singles match at a Grand Slam tournament?', 'Koliko setova igrač mora da osvoji da bi dobio meč muškog singla na grend slem turniru?'),
    (18, 'How often are the Summer Olympic Games held?', 'Koliko često se održavaju Letnje olimpijske igre?');

INSERT INTO Answer (QuestionID, English, Serbian, Correct) VALUES
    (1, '11', '11', 1), (1, '9', '9', 0), (1, '10', '10', 0), (1, '12', '12', 0),
    (2, 'Athens', 'Atina', 1), (2, 'Paris', 'Pariz', 0), (2, 'London', 'London', 0), (2, 'Rome', 'Rim', 0),
    (3, '5', '5', 1), (3, '4', '4', 0), (3, '6', '6', 0), (3, '7', '7', 0),
    (4, 'Uruguay', 'Urugvaj', 1), (4, 'Argentina', 'Argentina', 0), (4, 'Brazil', 'Brazil', 0), (4, 'Italy', 'Italija', 0),
    (5, '3', '3', 1), (5, '2', '2', 0), (5, '4', '4', 0),
    (6, 'Tennis', 'Tenis', 1), (6, 'Golf', 'Golf', 0), (6, 'Table tennis', 'Stoni tenis', 0), (6, 'Badminton', 'Badminton', 0),
    (7, '42.195 km', '42,195 km', 1), (7, '40 km', '40 km', 0), (7, '42 km', '42 km', 0), (7, '45.195 km', '45,195 km', 0),
    (8, '6', '6', 1), (8, '5', '5', 0), (8, '7', '7', 0), (8, '8', '8', 0),
    (9, 'Wimbledon', 'Vimbldon', 1), (9, 'Roland Garros', 'Rolan Garos', 0), (9, 'US Open', 'US open', 0), (9, 'Australian Open', 'Australijan open', 0),
    (10, '40', '40', 1), (10, '48', '48', 0), (10, '60', '60', 0), (10, '32', '32', 0),
    (11, 'Basketball', 'Košarka', 1), (11, 'Volleyball', 'Odbojka', 0), (11, 'Handball', 'Rukomet', 0),
    (12, '18', '18', 1), (12, '9', '9', 0), (12, '12', '12', 0), (12, '21', '21', 0),
    (13, '180', '180', 1), (13, '150', '150', 0), (13, '160', '160', 0), (13, '200', '200', 0),
    (14, '7', '7', 1), (14, '6', '6', 0), (14, '8', '8', 0), (14, '11', '11', 0),
    (15, 'China', 'Kina', 1), (15, 'Greece', 'Grčka', 0), (15, 'United Kingdom', 'Velika Britanija', 0), (15, 'Japan', 'Japan', 0),
    (16, '50 m', '50 m', 1), (16, '25 m', '25 m', 0), (16, '100 m', '100 m', 0),
    (17, '3', '3', 1), (17, '2', '2', 0), (17, '4', '4', 0), (17, '5', '5', 0),
    (18, 'Every 4 years', 'Na svake 4 godine', 1), (18, 'Every 2 years', 'Na svake 2 godine', 0), (18, 'Every 3 years', 'Na svake 3 godine', 0), (18, 'Every 5 years', 'Na svakih 5 godina', 0);
