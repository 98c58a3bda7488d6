; start-up code, not documented
start:
	bl	main
	b	start
