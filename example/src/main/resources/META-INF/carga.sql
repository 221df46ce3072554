CREATE TABLE TB_Pessoa (
	id INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
	nome VARCHAR(100) NOT NULL,
	email VARCHAR(30)
);
INSERT INTO TB_Sistemas VALUES (1, 'EXEMPLO', 'Cadastro de Pessoas', 'Universidade Exemplo', 1, '1.0', NULL, 'Exemplo do fast-core', NULL);
INSERT INTO TB_Usuario VALUES (1, 'gestor', 1);
INSERT INTO TB_Usuario VALUES (2, 'operador', 2);
INSERT INTO vw_PessoaLegado VALUES (1, 'Gestor do Exemplo', 'gestor@exemplo');
INSERT INTO vw_PessoaLegado VALUES (2, 'Operador do Exemplo', 'operador@exemplo');
INSERT INTO TB_Acessos VALUES (1, 1, 1);
INSERT INTO TB_Acessos VALUES (2, 1, 1);
INSERT INTO TB_Perfil VALUES (1, 1, 'GESTOR', 0);
INSERT INTO TB_Perfil VALUES (2, 1, 'OPERADOR', 0);
INSERT INTO TB_Acessos_Perfil VALUES (1, 1);
INSERT INTO TB_Acessos_Perfil VALUES (2, 2);
INSERT INTO TB_Transacao VALUES (1, 1, 'Pessoas', '/restrito/pessoa.xhtml', 1, 1, NULL, 1, 1);
INSERT INTO TB_Perfil_Transacao VALUES (1, 1, NULL, NULL, 1, 1, 1, 1, 1, 1);
INSERT INTO TB_Perfil_Transacao VALUES (2, 1, NULL, NULL, 1, 1, 1, 1, 0, 1);
