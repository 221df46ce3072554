CREATE TABLE vw_PessoaLegado (
	PesCodigoPessoa INT NOT NULL PRIMARY KEY,
	PesNome VARCHAR(200),
	PesEmail VARCHAR(200)
);
