-- The user's diary: built into the asset diabetes.sqlite, which the app copies at its first start.
-- Dates are epoch milliseconds.
CREATE TABLE medida (medida_id INTEGER PRIMARY KEY, medida REAL, data INTEGER, jejum INTEGER);
CREATE TABLE exercicio (exercicio_id INTEGER PRIMARY KEY, descricao TEXT, data INTEGER, tempo INTEGER);
CREATE TABLE fator_stress (fator_stress_id INTEGER PRIMARY KEY, descricao TEXT, data INTEGER);
CREATE TABLE remedio (remedio_id INTEGER PRIMARY KEY, remedio TEXT);
CREATE TABLE remedio_ingerido (remedio_ingerido_id INTEGER PRIMARY KEY, remedio TEXT, quantidade TEXT, data INTEGER);
CREATE TABLE alimento_ingerido (alimento_ingerido_id INTEGER PRIMARY KEY, alimento TEXT, carboidrato REAL, caloria REAL,
    unidade TEXT, quantidade REAL, data INTEGER, tipo_refeicao INTEGER, alimento_tipo INTEGER);
CREATE TABLE lembrete (lembrete_id INTEGER PRIMARY KEY, descricao TEXT, hora TEXT, ativo INTEGER);

-- Every record of a day, whatever its kind; tipo is also the name of its icon.
CREATE VIEW resumo AS
    SELECT medida_id AS id, 'tipo_medida' AS tipo, data, CAST(medida AS INTEGER) AS dado1, jejum AS dado2,
        NULL AS dado3, NULL AS dado4, NULL AS dado5, NULL AS dado6, NULL AS dado7 FROM medida
    UNION ALL
    SELECT exercicio_id, 'tipo_exercicio', data, descricao, tempo, NULL, NULL, NULL, NULL, NULL FROM exercicio
    UNION ALL
    SELECT remedio_ingerido_id, 'tipo_remedio', data, remedio, quantidade, NULL, NULL, NULL, NULL, NULL FROM remedio_ingerido
    UNION ALL
    SELECT fator_stress_id, 'tipo_stress', data, descricao, NULL, NULL, NULL, NULL, NULL, NULL FROM fator_stress
    UNION ALL
    SELECT alimento_ingerido_id, 'tipo_alimento', data, alimento, IFNULL(carboidrato, 0), IFNULL(caloria, 0), unidade,
        IFNULL(quantidade, 0), NULL, IFNULL(alimento_tipo, 0) FROM alimento_ingerido;
